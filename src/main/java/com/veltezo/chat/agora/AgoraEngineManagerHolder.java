/*
 * Creates the single AgoraEngineManager when this class is first used.
 */
package com.veltezo.chat.agora;

final class AgoraEngineManagerHolder {

    static final AgoraEngineManager instance = new AgoraEngineManager((byte) 0);

}
