package com.qualetro.iot.vo;

import android.app.Activity;

import com.eltezo.ir.etclass.AIR;
import com.qualetro.util.smss.ETGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ETPage keeps the remotes (groups, devices, keys) in an XML file through ETXML, and its ETInfo in prefs. */
@RunWith(RobolectricTestRunner.class)
public class ETPageTest {

    private Activity activity;
    private String path;

    /**
     * The host's SAX parser as on a device: Android's (expat) reports element local names by default, which
     * ETXML reads; the JDK's, which Robolectric leaves in place, does so only when namespace aware.
     */
    public static class DeviceSaxParserFactory extends SAXParserFactory {
        /**
         * The JDK factory is named by class because the no-argument newInstance() would read the
         * system property set in setUp. That would build this class again and recurse.
         */
        private final SAXParserFactory jdk = SAXParserFactory.newInstance(
                "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl", null);

        @Override
        public SAXParser newSAXParser() throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
            // Set on every parser so elements are reported by local name, as on a device.
            jdk.setNamespaceAware(true);
            return jdk.newSAXParser();
        }

        @Override
        public void setFeature(String name, boolean value) throws javax.xml.parsers.ParserConfigurationException,
                org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            // Features go to the JDK factory, so settings made by callers reach the parsers it
            // builds.
            jdk.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws javax.xml.parsers.ParserConfigurationException,
                org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            return jdk.getFeature(name);
        }
    }

    @Before
    public void setUp() {
        // Must be set before ETPage parses anything. It is cleared in tearDown so other tests get
        // the JDK default.
        System.setProperty("javax.xml.parsers.SAXParserFactory", DeviceSaxParserFactory.class.getName());
        activity = Robolectric.buildActivity(Activity.class).get();
        path = new File(activity.getFilesDir(), "et.xml").getPath();
    }

    @After
    public void tearDown() {
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    /**
     * A fresh page with an empty ETInfo, so whatever comes back was read from the file and prefs,
     * not from memory.
     */
    private ETPage reload() {
        ETPage page = new ETPage(activity, new ETInfo(), path);
        page.load();
        return page;
    }

    @Test
    public void savedRemotesAndInfoAreReadBack() {
        ETInfo info = new ETInfo();
        info.setDir("d");
        info.SetDeviceIndex(1);
        ETPage page = new ETPage(activity, info, path);
        ETGroup group = new ETGroup();
        group.SetGroupName("客厅");
        group.SetGroupType(ETGlobal.ETGROUP_TYPE);
        group.SetUid(5);
        group.SetLocationId(2);
        ETAirDevice air = new ETAirDevice(new AIR());
        air.SetDeviceName("空调");
        air.SetDeviceType(ETGlobal.ETDEVICE_TYPE_AIR);
        air.SetCmdData("30a1");
        group.AddDevice(air);
        ETDevice tv = new ETDevice();
        tv.SetDeviceName("电视");
        tv.SetDeviceType(ETGlobal.ETDEVICE_TYPE_TV);
        tv.SetDeviceState(ETDevice.ETDEVICE_STATE_KNOWN);
        tv.SetBrandIndex(3);
        tv.SetBrandPos(4);
        tv.SetCodeGroupIndex(6);
        ETKey menu = new ETKey();
        menu.SetKeyId(77);
        menu.SetKeyName("MENU");
        menu.SetKey(0x2031);
        // Includes a zero byte and bytes above 0x7f, so the round trip must keep both.
        menu.SetKeyValue(new byte[] {0x30, 0, (byte) 0xd1, (byte) 0xd2});
        // A fractional position checks that floats are not truncated on save.
        menu.SetPos(1.5f, 2.5f);
        menu.SetRow(1);
        menu.SetCol(2);
        menu.SetWidth(40);
        menu.SetHeight(30);
        // Only this key is marked used. The power key below gets only a resource and must read
        // back as an unused image key.
        menu.SetUse();
        tv.AddKey(menu);
        ETKey power = new ETKey();
        power.SetKeyRes(123);
        tv.AddKey(power);
        group.AddDevice(tv);
        page.AddGroup(group);
        page.save();

        ETPage read = reload();
        assertEquals("d", read.getInfo().getDir());
        assertEquals(1, read.getInfo().GetDeviceIndex());
        ETGroup g = read.GetGroup(0);
        assertEquals("客厅", g.GetGroupName());
        assertEquals(ETGlobal.ETGROUP_TYPE, g.GetGroupType());
        assertEquals(5, g.GetUid());
        assertEquals(2, g.GetLocationId());
        assertTrue(g.GetDevice(0) instanceof ETAirDevice);
        assertEquals("空调", g.GetDevice(0).GetDeviceName());
        assertEquals("30a1", g.GetDevice(0).GetCmdData());
        ETDevice d = g.GetDevice(1);
        assertFalse(d instanceof ETAirDevice);
        // The test never sets a uid, so the one the device already holds must survive the save.
        assertEquals(tv.getUid(), d.getUid());
        assertEquals(ETGlobal.ETDEVICE_TYPE_TV, d.GetDeviceType());
        assertEquals(ETDevice.ETDEVICE_STATE_KNOWN, d.GetDeviceState());
        assertEquals(3, d.GetBrandIndex());
        assertEquals(4, d.GetBrandPos());
        assertEquals(6, d.GetCodeGroupIndex());
        ETKey k = d.FoundById(77);
        assertEquals("MENU", k.GetKeyName());
        assertEquals(0x2031, k.GetKey());
        assertArrayEquals(menu.GetKeyValue(), k.GetKeyValue());
        assertEquals(2.5f, k.GetY(), 0);
        assertEquals(2, k.GetCol());
        assertEquals(30, k.GetHeight());
        assertTrue(k.isUsed());
        ETKey p = d.getKeyList().get(1);
        assertTrue(p.isImage());
        assertEquals(123, p.GetKeyRes());
        assertFalse(p.isUsed());
        System.clearProperty("javax.xml.parsers.SAXParserFactory"); // the JDK's default parser reads it too
        assertEquals("客厅", reload().GetGroup(0).GetGroupName());
    }

    @Test
    public void missingCodeValueAndNameAreSavedAsTheirDefaults() {
        ETPage page = new ETPage(activity, new ETInfo(), path);
        ETGroup group = new ETGroup();
        group.SetGroupName("g");
        ETDevice device = new ETDevice();
        device.SetDeviceName("d");
        // A bare key has no value and no name. They read back as the single byte 0x30 and the text
        // "null", and the device's command data as "0a".
        device.AddKey(new ETKey());
        group.AddDevice(device);
        page.AddGroup(group);
        page.save();

        ETDevice d = reload().GetGroup(0).GetDevice(0);
        assertEquals("0a", d.GetCmdData());
        assertArrayEquals(new byte[] {0x30}, d.getKeyList().get(0).GetKeyValue());
        assertEquals("null", d.getKeyList().get(0).GetKeyName());
    }

    @Test
    public void withoutAFileLoadLeavesTheGroupsAsTheyWere() {
        ETPage page = new ETPage(activity, new ETInfo(), path);
        page.AddGroup(new ETGroup());
        // There is no file at path yet, so load() keeps the group added in memory and the count
        // stays 1.
        page.load();
        assertEquals(1, page.GetGroupCount());
    }

    @Test
    public void aKeyWhoseValueIsNotHexIsReadWithoutAValue() throws Exception {
        // Written by hand because value "3g" has a non-hex digit. The key's value reads back as
        // null while its other attributes still load.
        FileOutputStream out = new FileOutputStream(path);
        out.write(("<ETPage><ETGroup name=\"g\" type=\"0\" res=\"0\" uid=\"0\" locationId=\"0\">"
                + "<ETDevice uid=\"u\" name=\"n\" type=\"0\" state=\"0\" res=\"0\" brandindex=\"0\" brandpos=\"0\""
                + " codegroupindex=\"0\" cmddata=\"0a\">"
                + "<ETKey id=\"1\" name=\"k\" x=\"0\" y=\"0\" value=\"3g\" key=\"0\" row=\"0\" col=\"0\" width=\"0\""
                + " height=\"0\" isimage=\"false\" isused=\"true\"/>"
                + "</ETDevice></ETGroup></ETPage>").getBytes("UTF-8"));
        out.close();

        ETKey k = reload().GetGroup(0).GetDevice(0).getKeyList().get(0);
        assertNull(k.GetKeyValue());
        assertEquals("k", k.GetKeyName());
    }
}
