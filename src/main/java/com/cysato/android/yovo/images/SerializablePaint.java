/*
 * A Paint declared Serializable, built as a copy of the Paint passed in.
 */
package com.cysato.android.yovo.images;

import android.graphics.Paint;

import java.io.Serializable;

public class SerializablePaint extends Paint implements Serializable {
    public SerializablePaint(Paint paint) {
        super(paint);
    }
}
