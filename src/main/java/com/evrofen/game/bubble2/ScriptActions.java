/*
 * Turns a JSON script into a scene2d Action tree by recursing through nested arrays and objects.
 * The public create can append a run of onDone after the whole tree finishes. For example, [{type:
 * fadeOut, d: 0.2}, {type: moveBy, x: 10, d: 1, interp: sineOut}] becomes sequence(fadeOut(0.2),
 * moveBy(10, 0, 1, sineOut)).
 */
package com.evrofen.game.bubble2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/**
 * Builds a scene2d Action from a JSON script. An array is a sequence; an object names its "type":
 * sequence/parallel {actions}, repeat {count (-1 forever), action}, delay {d}, moveBy/moveTo {x, y},
 * scaleBy/scaleTo {x, y}, rotateBy/rotateTo {deg}, alpha {a}, fadeIn/fadeOut, visible {v}; timed
 * ones take "d" (seconds) and an optional "interp" (an Interpolation field name, e.g. "sineOut").
 */
public class ScriptActions {

	public static Action create(JsonValue script, Runnable onDone) {
		Action action = create(script);
		if (onDone == null) return action;
		// onDone runs once, after the entire tree, including every nested parallel branch, has
		// completed.
		return Actions.sequence(action, Actions.run(onDone));
	}

	private static Action create(JsonValue script) {
		if (script.isArray()) {
			SequenceAction sequence = Actions.sequence();
			for (JsonValue child : script) sequence.addAction(create(child));
			return sequence;
		}
		// getString without a default requires the key, so an object with no "type" fails here.
		String type = script.getString("type");
		float d = script.getFloat("d", 0);
		// d and interp are read for every object, even for types that ignore them, so a bad interp
		// name fails even on delay or visible.
		Interpolation interp = interpolation(script.getString("interp", null));
		switch (type) {
		case "sequence":
			// "actions" is expected to be an array, so it takes the array branch and becomes a
			// sequence.
			return create(script.get("actions"));
		case "parallel":
			ParallelAction parallel = Actions.parallel();
			for (JsonValue child : script.get("actions")) parallel.addAction(create(child));
			return parallel;
		case "repeat":
			// A count of -1 is RepeatAction.FOREVER, so a repeat without "count" never ends.
			return Actions.repeat(script.getInt("count", -1), create(script.get("action")));
		case "delay":
			return Actions.delay(d);
		case "moveBy":
			return Actions.moveBy(script.getFloat("x", 0), script.getFloat("y", 0), d, interp);
		case "moveTo":
			return Actions.moveTo(script.getFloat("x", 0), script.getFloat("y", 0), d, interp);
		case "scaleBy":
			return Actions.scaleBy(script.getFloat("x", 0), script.getFloat("y", 0), d, interp);
		case "scaleTo":
			// The defaults differ by type: scaleTo and alpha default to 1, which keeps normal
			// scale and full opacity, while the By actions default to 0, which means no change.
			return Actions.scaleTo(script.getFloat("x", 1), script.getFloat("y", 1), d, interp);
		case "rotateBy":
			return Actions.rotateBy(script.getFloat("deg", 0), d, interp);
		case "rotateTo":
			return Actions.rotateTo(script.getFloat("deg", 0), d, interp);
		case "alpha":
			return Actions.alpha(script.getFloat("a", 1), d, interp);
		case "fadeIn":
			return Actions.fadeIn(d, interp);
		case "fadeOut":
			return Actions.fadeOut(d, interp);
		case "visible":
			return Actions.visible(script.getBoolean("v", true));
		default:
			throw new IllegalArgumentException("unknown script action: " + type);
		}
	}

	private static Interpolation interpolation(String name) {
		if (name == null) return null;
		try {
			// Reads a public static field of Interpolation by name, so "sineOut" yields
			// Interpolation.sineOut. get(null) works because the field is static.
			return (Interpolation) ClassReflection.getField(Interpolation.class, name).get(null);
		} catch (ReflectionException e) {
			throw new IllegalArgumentException("unknown interpolation: " + name, e);
		}
	}
}
