package cn.weltanor.linlitravel.widget.video.target;

import b.a.a.u.j.j;

/**
 * Adds no members; Z is passed straight through to j.
 */
public class SimpleVideoTarget<Z> implements j<Z> {
}
