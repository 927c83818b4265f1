package com.alrenex.writeaday.ai

val NUM_CREDITS_PER_PURCHASE = 5
