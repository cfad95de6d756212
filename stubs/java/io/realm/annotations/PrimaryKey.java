/*
 * Stand-in for Realm's @PrimaryKey (io.realm.annotations.PrimaryKey), which cannot run on a JVM:
 * marks the field by which Realm.copyToRealmOrUpdate finds the stored object to update.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
