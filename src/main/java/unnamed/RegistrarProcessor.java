/*
 * Lets a caller turn a registrar into the list of components it registers.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface RegistrarProcessor {
    List registerComponents(ComponentRegistrar registrar);
}
