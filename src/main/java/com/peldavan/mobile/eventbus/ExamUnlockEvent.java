/*
 * Posted after the identity photo upload passed, which unlocks a course's exams.
 */
package com.peldavan.mobile.eventbus;

public class ExamUnlockEvent {
    private boolean unlocked;

    public ExamUnlockEvent(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public boolean isVerifyPassed() {
        return unlocked;
    }
}
