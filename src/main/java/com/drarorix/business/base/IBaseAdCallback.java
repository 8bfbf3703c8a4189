package com.drarorix.business.base;

/**
 * Root of the ad callbacks handed to the ad loaders.
 */
public interface IBaseAdCallback {
}
