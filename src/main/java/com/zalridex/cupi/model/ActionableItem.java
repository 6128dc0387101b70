/*
 * Empty abstract base that marks every subclass as Serializable.
 */
package com.zalridex.cupi.model;

import java.io.Serializable;

public abstract class ActionableItem implements Serializable {

}
