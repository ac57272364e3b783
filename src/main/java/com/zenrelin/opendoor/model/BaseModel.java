package com.zenrelin.opendoor.model;

import java.io.Serializable;

/**
 * The base of the SDK's models. Serializable, so a Door or a Parameter can travel as an Intent
 * extra between ZenreLinAPI and Service2.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
