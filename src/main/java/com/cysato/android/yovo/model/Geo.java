package com.cysato.android.yovo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The client's location as the server sends it; no member is read, so every key is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Geo implements Serializable {
}
