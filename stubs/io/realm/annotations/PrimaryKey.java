// Stands for io.realm.annotations.PrimaryKey (Realm Java): the field that identifies a stored
// object, so copyToRealmOrUpdate updates the object with the same key instead of adding another.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
