/*
 * Colour tables hold RGB triples scaled from 0–255 to the 0–1 range the renderer uses, e.g. 175 /
 * 255f gives about 0.686. The wall and floor tables list their eight colours in the same order, so
 * one index picks a wall shade and its darker matching floor shade.
 */
package com.fenlavex.moyAnimated;

public class Colors{
	//Wall Colors
	protected static final float[] WALL_RED = {175 / 255f, 100 / 255f, 97 / 255f},
			   WALL_ORANGE = {216 / 255f, 156 / 255f, 123 / 255f},
			   WALL_YELLOW = {228 / 255f, 196 / 255f, 106 / 255f},
			   WALL_BLUE =   {131 / 255f, 164 / 255f, 216 / 255f},
			   WALL_TEAL =   {134 / 255f, 194 / 255f, 202 / 255f},
			   WALL_DBLUE =  {95 / 255f, 134 / 255f, 193 / 255f},
			   WALL_GREEN =  {65 / 255f, 162 / 255f, 105 / 255f},
			   WALL_PURPLE = {209 / 255f, 153 / 255f, 227 / 255f};
	/**
	 * Index order here must stay aligned with FLOOR_COLORS below.
	 */
	protected static final float[][] WALL_COLORS = {WALL_RED, WALL_ORANGE, WALL_YELLOW, WALL_BLUE, WALL_TEAL, WALL_DBLUE, WALL_GREEN, WALL_PURPLE};

	//Floor Colors
	protected static final float[] FLOOR_RED = {152 / 255f, 79 / 255f, 76 / 255f},
			   FLOOR_ORANGE = {199 / 255f, 112 / 255f, 64 / 255f},
			   FLOOR_YELLOW = {206 / 255f, 163 / 255f, 44 / 255f},
			   FLOOR_BLUE =   {86 / 255f, 131 / 255f, 201 / 255f},
			   FLOOR_TEAL =   {73 / 255f, 155 / 255f, 166 / 255f},
			   FLOOR_DBLUE =  {61 / 255f, 99 / 255f, 156 / 255f},
			   FLOOR_GREEN =  {47 / 255f, 129 / 255f, 81 / 255f},
			   FLOOR_PURPLE = {137 / 255f, 95 / 255f, 140 / 255f};
	protected static final float[][] FLOOR_COLORS = {FLOOR_RED, FLOOR_ORANGE, FLOOR_YELLOW, FLOOR_BLUE, FLOOR_TEAL, FLOOR_DBLUE, FLOOR_GREEN, FLOOR_PURPLE};
}
