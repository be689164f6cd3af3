/*
 * Holds one finished doodle stroke, its path and paint wrapped in serializable forms; the getters
 * return those wrappers, which DoodlePreview passes straight to Canvas.drawPath.
 */
package com.cysato.android.yovo.views;

import android.graphics.Paint;
import android.graphics.Path;

import com.cysato.android.yovo.images.SerializablePaint;
import com.cysato.android.yovo.images.SerializablePath;

import java.io.Serializable;

public class DoodleStroke implements Serializable
{
   private SerializablePath path;
   private SerializablePaint paint;

   public DoodleStroke(Path path, Paint paint) {
      this.path = new SerializablePath(path);
      this.paint = new SerializablePaint(paint);
   }

   public SerializablePath getPath() { return this.path; }
   public SerializablePaint getPaint() { return this.paint; }

}
