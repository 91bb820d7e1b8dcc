package kd.bos.dataentity.serialization;

/**
 * Stand-in for the host platform's serializer options: what a serialized record carries.
 */
public class DataEntitySerializerOption {
    private boolean includeDataEntityState = true;
    private boolean includeComplexProperty = true;
    private boolean includeCollectionProperty = true;
    private boolean includeType = true;

    public boolean isIncludeDataEntityState() {
        return includeDataEntityState;
    }

    public void setIncludeDataEntityState(boolean value) {
        includeDataEntityState = value;
    }

    public boolean isIncludeComplexProperty() {
        return includeComplexProperty;
    }

    public void setIncludeComplexProperty(boolean value) {
        includeComplexProperty = value;
    }

    public boolean isIncludeCollectionProperty() {
        return includeCollectionProperty;
    }

    public void setIncludeCollectionProperty(boolean value) {
        includeCollectionProperty = value;
    }

    public boolean isIncludeType() {
        return includeType;
    }

    public void setIncludeType(boolean value) {
        includeType = value;
    }
}
