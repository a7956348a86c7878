/*
 * Checks that the switch flag keeps its low bits, holds the operator id from bit 5 up and the two
 * pop flags at bits 8 and 9, and that later values replace earlier ones.
 */
package com.telteren.bubble.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigParameterTest {

	@Test
	public void operatorAndPopFlagsLandInTheirBitsAndReplaceTheOldValue() {
		ConfigParameter config = new ConfigParameter();
		config.setSwitchFlag(0b11010);
		config.setOperatorId(2);
		config.setPopMysterious(true);
		config.setPopUnlimited(true);
		assertEquals(0b11010 | 2 << 5 | 1 << 8 | 1 << 9, config.getSwitchFlag());

		config.setOperatorId(1);
		config.setPopMysterious(false);
		assertEquals(0b11010 | 1 << 5 | 1 << 9, config.getSwitchFlag());
	}
}
