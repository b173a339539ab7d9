/*
 * Carries one LocalDocumentInfoEntity in a final public field so it travels as a single object.
 */
package com.talletia.rs.util;

import com.talletia.rs.entity.task.LocalDocumentInfoEntity;

public class LocalDocumentHolder {

    public final LocalDocumentInfoEntity document;

    public LocalDocumentHolder(LocalDocumentInfoEntity document) {
        this.document = document;
    }
}
