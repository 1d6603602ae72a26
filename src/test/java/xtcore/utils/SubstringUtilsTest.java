package xtcore.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The exam page's answer flag ("success=...&") and the app link's target: a missing separator
 * gives "", which the exam screen trims and the splash screen treats as no target.
 */
public class SubstringUtilsTest {

    @Test
    public void flagBetweenSeparatorsAndEmptyWhenOneIsMissing() {
        assertEquals("true", SubstringUtils.substringBetween("success=true&x=1", "success=", "&"));
        assertEquals("", SubstringUtils.substringBetween("success=true", "success=", "&"));
        assertEquals("", SubstringUtils.substringBetween("x=1&", "success=", "&"));
    }

    @Test
    public void textAfterTheFirstSeparator() {
        assertEquals("course/1?a=applink://", SubstringUtils.substringAfter("applink://course/1?a=applink://", "applink://"));
        assertEquals("", SubstringUtils.substringAfter("http://host/", "applink://"));
    }
}
