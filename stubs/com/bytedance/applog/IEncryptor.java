/*
 * Stand-in for the ByteDance/Volcengine "DataRangers" AppLog analytics SDK (closed, not on Maven
 * Central): the callback that encrypts an upload body; size is the number of valid bytes in data.
 */
package com.bytedance.applog;

public interface IEncryptor {

    byte[] encrypt(byte[] data, int size);
}
