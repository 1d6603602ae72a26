package db.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a BaseDbBean as a column of its table.
 * column: the column name; info: the column type in any case (text, integer/int, long,
 * bool/boolean), optionally with "unique" (e.g. "text unique"); defaultValue: the column's
 * default in the table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnAnnotation {

    String column();

    String info() default "";

    String defaultValue() default "";
}
