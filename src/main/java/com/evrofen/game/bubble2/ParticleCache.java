package com.evrofen.game.bubble2;

/**
 * ParticleManager's cache slot; the pools themselves are kept by EffectPool.
 */
public class ParticleCache {
}
