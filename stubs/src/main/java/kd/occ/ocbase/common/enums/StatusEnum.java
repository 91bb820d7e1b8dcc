package kd.occ.ocbase.common.enums;

/**
 * Stand-in for the sibling application's document status values.
 */
public enum StatusEnum {
    AUDIT("C");

    private final String value;

    StatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
