/*
 * Fieldless event class; subscribers react to its type alone.
 */
package com.cysato.android.yovo.state;

public class UploadStartedEvent {}
