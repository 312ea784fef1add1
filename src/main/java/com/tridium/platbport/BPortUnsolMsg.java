/*
 * Value holder for an unsolicited message, keeping header and data byte arrays with their lengths
 * as separate fields. The constructor runs init and then overwrites every field, so the defaults
 * only last during construction.
 */
package com.tridium.platbport;

/**
 * BPortUnsolMsg.
 */
public class BPortUnsolMsg
{   
  
   /**
    * The lengths are stored as given and are never checked against the array lengths, so readers
    * should rely on them rather than on the array sizes.
    */
   int mHeaderLen ;
   int mDataLen;
   byte[] mHeader ;
   byte[] mData ;
      
   public byte[] getData() {
	return mData;
}

public void setData(byte[] mData) {
	this.mData = mData;
}

public byte[] getHeader() {
	return mHeader;
}

public void setHeader(byte[] mHeader) {
	this.mHeader = mHeader;
}

public int getmHeaderLen() {
	return mHeaderLen;
}

public void setmHeaderLen(int mHeaderLen) {
	this.mHeaderLen = mHeaderLen;
}

public int getDataLen() {
	return mDataLen;
}

public void setDataLen(int mDataLen) {
	this.mDataLen = mDataLen;
}

   private final void init()
   {
	   mHeaderLen = 0;
	   mDataLen  = 0;
	   // Null and zero are the defaults, replaced right after by the constructor arguments.
	   mHeader = null;   
	   mData = null;      
   }   
   
   /**
    * The arrays are kept as passed, not copied.
    */
   public BPortUnsolMsg(byte[] headerPacket, int headerPacketLen, byte[] dataPacket, int dataPacketLen) 
   { 
	 init(); 
	 setData(dataPacket);
	 setHeader(headerPacket);
	 setmHeaderLen(headerPacketLen);
	 setDataLen(dataPacketLen);
   }
  
} // BPortUnsolMsg
