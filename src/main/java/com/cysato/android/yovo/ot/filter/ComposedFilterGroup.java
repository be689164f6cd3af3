package com.cysato.android.yovo.ot.filter;

import jp.co.cyberagent.android.gpuimage.g;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.i;
import jp.co.cyberagent.android.gpuimage.p;

/**
 * Adding order is kept. The grayscaleFilter instance is also appended to c() after the five a(...)
 * calls.
 */
public class ComposedFilterGroup extends g {
    public ComposedFilterGroup() {
        i grayscaleFilter = new i();
        a(grayscaleFilter);
        a(new h());
        a(new jp.co.cyberagent.android.gpuimage.d_2());
        a(new MaskStepFilter());
        a(new p());
        c().add(grayscaleFilter);
    }


}
