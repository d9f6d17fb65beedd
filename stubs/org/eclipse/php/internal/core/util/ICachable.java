/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.util;

/**
 * Marks the model's data that a cache file may hold.
 */
public interface ICachable {
}
