/*
 * Carries prompt, font and background byte arrays plus three length values, and can travel through
 * a Parcel. writeToParcel and the Parcel constructor must keep the same order: three sizes, then
 * three arrays.
 */
package com.pos.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class PinContext implements Parcelable {
	/**
	 * These lengths are set and read only through their accessors and are not parceled. Nothing
	 * keeps them equal to the array sizes, and after unparceling they stay 0.
	 */
	private int lengthPrompt;
	private int lengthFont;
	private int lengthBackground;

	private byte [] prompt;
	private byte [] font;
	private byte [] background;
	
	public PinContext(){
		
	}
	
	/**
	 * Each array is sized from the leading ints, so readByteArray, which needs the target length
	 * to match the written length, fills it exactly.
	 */
	public PinContext(Parcel source) {
		prompt = new byte[source.readInt()];
		font = new byte[source.readInt()];
		background = new byte[source.readInt()];

		source.readByteArray(prompt);
		source.readByteArray(font);
		source.readByteArray(background);

	}

	public int getPromptLength() {
		return lengthPrompt;
	}

	public void setPromptLength(int lengthPrompt) {
		this.lengthPrompt = lengthPrompt;
	}
	
	public int getFontLength() {
		return lengthFont;
	}

	public void setFontLength(int lengthFont) {
		this.lengthFont = lengthFont;
	}
	
	public int getBackgroundLength() {
		return lengthBackground;
	}

	public void setBackgroundLength(int lengthBackground) {
		this.lengthBackground = lengthBackground;
	}

	public byte [] getPrompt() {
		return prompt;
	}

	public void setPrompt(byte [] prompt) {
      	Log.i("PinContext", "setPrompt");
		this.prompt = prompt;
	}
	
	public byte [] getFont() {
		return font;
	}

	public void setFont(byte [] font) {
		this.font = font;
	}
	
	public byte [] getBackground() {
		return background;
	}
	
	public void setBackground(byte [] background) {
		this.background = background;
	}
	
   	public int describeContents() {
		return 0;
	}
   	
	/**
	 * All three arrays must be non-null here because each .length is read first. Sizes go before
	 * the data so the reader can allocate before reading.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(prompt.length);
		dest.writeInt(font.length);
		dest.writeInt(background.length);
		dest.writeByteArray(prompt);
		dest.writeByteArray(font);
		dest.writeByteArray(background);
	}
	
	public static final Parcelable.Creator<PinContext> CREATOR = new Parcelable.Creator<PinContext>() {

		public PinContext createFromParcel(Parcel source) {
			return new PinContext(source);
			}

		public PinContext[] newArray(int size) {
			return new PinContext[size];
			}
	};
}
