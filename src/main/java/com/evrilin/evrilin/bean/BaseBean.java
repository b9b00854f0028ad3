/*
 * Empty Serializable base type shared by the response data holders.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
