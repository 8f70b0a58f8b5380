package milayihe.beantype;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a reply bean: its "object" is a list of beans (LIST) or one bean (PLAIN).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ListBeanAnnotation {

    enum BEAN_TYPE {
        LIST, PLAIN
    }

    BEAN_TYPE Type();
}
