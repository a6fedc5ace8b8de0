/*
 * Walks each nested class of the committed R by reflection and asserts that every public constant
 * equals the id getIdentifier finds for the same type and name in the running package, so R and
 * the packaged resources cannot drift apart unnoticed.
 */
package net.jaltania.game.bubbles;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/** The committed R.java is compiled: the packaged resources must give every id the same value */
	@Test
	public void everyRFieldMatchesThePackagedResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// styleable holds int arrays and attribute indexes rather than ids, so getInt would
			// throw on an array field or compare an index with an id.
			if (type.getSimpleName().equals("styleable"))
				continue;
			for (Field field : type.getFields()) {
				assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null),
						res.getIdentifier(field.getName(), type.getSimpleName(), "net.jaltania.game.bubbles"));
				count++;
			}
		}
		// Pins the number of constants checked, so a constant added to or removed from R without
		// changing this sum fails here.
		assertEquals(2 + 116 + 10 + 1 + 9 + 35, count);
	}
}
