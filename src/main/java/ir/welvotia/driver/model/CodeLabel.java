/*
 * Plain mutable pair holding an int code and its text label.
 */
package ir.welvotia.driver.model;

public final class CodeLabel {
    public int code;
    public String label;
}
