package com.velmeren.signaling;

/** Base of the parameters each kind of signalling connection is set up with. */
public class SignalingParams {
}
