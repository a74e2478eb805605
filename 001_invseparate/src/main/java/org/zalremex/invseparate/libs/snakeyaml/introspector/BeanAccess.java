/*
 * Three choices for how bean members are reached: default, field or property.
 */
package org.zalremex.invseparate.libs.snakeyaml.introspector;

public enum BeanAccess {
   DEFAULT,
   FIELD,
   PROPERTY;
}
