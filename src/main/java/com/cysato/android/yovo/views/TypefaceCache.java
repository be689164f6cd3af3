/*
 * Keeps one lazily created instance that maps asset font paths to typefaces, so a path is loaded
 * from assets on its first request and the stored Typeface is returned afterwards.
 */
package com.cysato.android.yovo.views;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache
{
   private static TypefaceCache instance;
   private Hashtable<String, Typeface> typefaceCache;

   private TypefaceCache()
   {
      typefaceCache = new Hashtable<String, Typeface>();
   }

   public static TypefaceCache getInstance()
   {
      if (instance == null)
         instance = new TypefaceCache();
      return instance;
   }

   public Typeface load(AssetManager assets, String fontPath)
   {
      Typeface typeface;
      // Hashtable rejects null keys, so a null fontPath throws NullPointerException.
      if (!typefaceCache.containsKey(fontPath))
      {
         typeface = Typeface.createFromAsset(assets, fontPath);
         typefaceCache.put(fontPath, typeface);
      }
      else
      {
         typeface = typefaceCache.get(fontPath);
      }
      return typeface;
   }
}
