/*
 * Names the two ways a trigger can fire: a click or a hold.
 */
package com.alrenex.etils

enum class TriggerViewMethod {
  CLICK,
  HOLD
}
