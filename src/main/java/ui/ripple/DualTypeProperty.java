/*
 * An android.util.Property whose declared value type and setter depend on an int code: 2 means
 * Integer and set calls setIntValue, while 0 and 1 mean Float and set calls setFloatValue.
 */
package ui.ripple;

import android.util.Property;

public abstract class DualTypeProperty extends Property {
    public final int type;

    public DualTypeProperty(String valueName, int type) {
        super(type == 2 ? Integer.class : Float.class, valueName);
        this.type = type;
    }

    @Override
    public final void set(Object object, Object value) {
        switch(this.type) {
            case 0:
                this.setFloatValue(object, ((Float)value).floatValue());
                return;
            case 1:
                this.setFloatValue(object, ((Float)value).floatValue());
                return;
            default:
                this.setIntValue(((Integer)value).intValue(), object);
        }
    }

    public abstract void setFloatValue(Object object, float f);

    /**
     * Takes the value before the target object, the reverse of setFloatValue.
     */
    public abstract void setIntValue(int i, Object object);

}
