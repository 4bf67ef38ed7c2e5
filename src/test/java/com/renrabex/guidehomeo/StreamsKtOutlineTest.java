package com.renrabex.guidehomeo;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;

import kotlin.streams.jdk8.StreamsKt$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;

/**
 * Plain JUnit: Robolectric leaves kotlin.* classes to the app's class loader, so this one runs on
 * the framework jar's own PerformancePoint.
 */
public class StreamsKtOutlineTest {

	@Test
	public void givesThePerformancePointOfItsValues() {
		// toString, as equals takes a point's area and would not see width and height swapped.
		assertEquals(new PerformancePoint(1280, 720, 60).toString(),
				StreamsKt$$ExternalSyntheticApiModelOutline0.m(1280, 720, 60).toString());
	}
}
