package com.hd.widget.city;

import java.io.Serializable;

/**
 * Parameters handed to a wheel picker screen; the pickers read none yet.
 */
public class WheelIntentParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
