package kd.occ.ocbase.common.enums;

/**
 * Stand-in for the sibling application's checked flag; its text is the stored value.
 */
public enum Checked {
    YES("1"), NO("0");

    private final String value;

    Checked(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
