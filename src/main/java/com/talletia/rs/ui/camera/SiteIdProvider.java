/*
 * Declares one source for the current site identifier string.
 */
package com.talletia.rs.ui.camera;

public interface SiteIdProvider {
    String getSiteId();
}
