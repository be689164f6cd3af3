/*
 * A Path declared Serializable, built as a copy of the Path passed in.
 */
package com.cysato.android.yovo.images;

import android.graphics.Path;

import java.io.Serializable;

public class SerializablePath extends Path implements Serializable {
    public SerializablePath(Path path) {
        super(path);
    }
}
