/*
 * Lists three modes, challenge, none and normal, with no fields or behaviour.
 */
package com.belsatro.jump.panda;

enum GameMode {

  CHALLENGE, NONE, NORMAL
}
