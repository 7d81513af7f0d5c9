/*
 * A plain holder with one public mutable text field and no behavior.
 */
package com.zenralor.stay.control.dialog;

public class InfoBean {
    public String text;
}
