// Stand-in for the marker annotation metadata.DataClass, whose library is unknown and not served;
// the event classes that carry it only need it to exist.
package metadata;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DataClass {
}
