/*
 * Declares an operateContent callback and the integer codes 0, 1 and 2 passed to it.
 */
package com.jalmetor.fudao;

public interface ContentOperatorable {

    int SAVE_AND_RECYCLE = 0;
    int SAVE = 2;
    int LOAD = 1;

    /**
     * 对内容的操作
     *
     * @param operation
     */
    void operateContent(int operation);
}
