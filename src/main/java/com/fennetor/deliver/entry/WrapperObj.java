/*
 * Generic Entry that lets arbitrary data travel in entry lists: a typed payload, an untyped child
 * object and two extra strings. Only setData returns the instance for chaining.
 */
package com.fennetor.deliver.entry;

public class WrapperObj<T> extends Entry
{
    private static final long serialVersionUID = -1388676655721186710L;

    private String extraString; // 额外信息

    /**
     * Serializing a WrapperObj throws NotSerializableException if this payload is non-null and not
     * Serializable; the same applies to childData.
     */
    private T data;

    private Object childData;

    private String extraContent;

    public String getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public T getData()
    {
        return data;
    }

    public WrapperObj<T> setData(T data)
    {
        this.data = data;

        return this; // 语法糖
    }

    public String getExtraString()
    {
        return extraString;
    }

    public void setExtraString(String extraString)
    {
        this.extraString = extraString;
    }

    public Object getChildData() {
        return childData;
    }

    public void setChildData(Object childData) {
        this.childData = childData;
    }
}
