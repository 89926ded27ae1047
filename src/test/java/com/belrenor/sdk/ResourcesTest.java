/*
 * Robolectric tests that walk each generated resource class by reflection and check that every
 * field resolves to a resource of its own name and kind that loads. Every test funnels through
 * eachResource and passes a lambda that loads one id and asserts on the result. Styles are read
 * against STYLE_ATTRS, and XML resources must have a root element named paths.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** What the styles set, in ascending order as obtainStyledAttributes wants it. */
    private static final int[] STYLE_ATTRS = {
        android.R.attr.windowNoTitle,
        android.R.attr.windowIsFloating,
        android.R.attr.textSize,
        android.R.attr.textStyle,
        android.R.attr.background,
        android.R.attr.src,
        android.R.attr.maxLines,
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * Unlike java.util.function.Consumer, it may throw checked exceptions, so a reflection or
     * parsing error inside a lambda fails the test directly.
     */
    private interface Check {
        void load(int id) throws Exception;
    }

    /** Every field of the kind names its own resource under R.java's number, which loads as that kind. */
    private void eachResource(Class<?> kind, Check check) throws Exception {
        Field[] fields = kind.getFields();
        // A kind with no fields fails here instead of passing with nothing checked.
        assertFalse(fields.length == 0);
        for (Field field : fields) {
            // The fields are static ints, so they are read with a null receiver.
            int id = field.getInt(null);
            // Catches an R number that points at a resource of a different name or type.
            assertEquals("com.belrenor.sdk:" + kind.getSimpleName() + "/" + field.getName(),
                    resources.getResourceName(id));
            check.load(id);
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        eachResource(R.layout.class, id -> assertNotNull(inflater.inflate(id, null)));
    }

    @Test
    public void everyStringIsText() throws Exception {
        eachResource(R.string.class, id -> assertFalse(resources.getString(id).isEmpty()));
    }

    @Test
    public void everyColorLoads() throws Exception {
        eachResource(R.color.class, id -> resources.getColor(id, null));
    }

    @Test
    public void everyDimenIsPositive() throws Exception {
        eachResource(R.dimen.class, id -> assertTrue(resources.getDimension(id) > 0));
    }

    @Test
    public void everyStyleSetsAnAttribute() throws Exception {
        eachResource(R.style.class, id -> {
            TypedArray values = resources.newTheme().obtainStyledAttributes(id, STYLE_ATTRS);
            // getIndexCount counts only the STYLE_ATTRS entries the style defines, so a style that
            // sets none of the seven fails.
            assertTrue(values.getIndexCount() > 0);
            values.recycle();
        });
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        eachResource(R.drawable.class, id -> assertNotNull(resources.getDrawable(id, null)));
    }

    @Test
    public void everyXmlParses() throws Exception {
        eachResource(R.xml.class, id -> {
            XmlResourceParser parser = resources.getXml(id);
            // Skips the start-document event and anything else before the root element.
            while (parser.next() != XmlPullParser.START_TAG) {
                // skip the document start
            }
            assertEquals("paths", parser.getName());
        });
    }

    @Test
    public void everyIdResolves() throws Exception {
        // Ids have no content to load, so the name check in eachResource is the whole test.
        eachResource(R.id.class, id -> { });
    }
}
