// Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm Java is not served in a usable form:
// see stubs/README). Marks the field whose value keys copyToRealmOrUpdate/insertOrUpdate.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
