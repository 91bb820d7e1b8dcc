package kd.occ.ocbase.common.enums;

/**
 * Stand-in for the sibling application's enable status values.
 */
public enum EnableStatusEnum {
    ENABLE("1"), DISABLE("0");

    private final String value;

    EnableStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
