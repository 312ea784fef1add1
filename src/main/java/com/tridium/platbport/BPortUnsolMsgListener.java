/*
 * Callback the native side invokes with each unsolicited message's raw bytes.
 */
package com.tridium.platbport;

/**
 * BPortUnsolMsgListener.
 */
public interface BPortUnsolMsgListener
{
   public void receiveMessage(byte[] msg);
} // BPortUnsolMsgListener
