/*
 * Saves a tree of groups, devices and keys from an ETPage to an XML file and rebuilds that tree
 * from the file. save and load set the shared target file and then call write or read. write walks
 * the page with an Android XmlSerializer, emitting ETPage, ETGroup, ETDevice and ETKey elements
 * with every field as a string attribute. read feeds the file to a SAX parser whose inner handler
 * rebuilds the same objects. The handler relies on the nesting that write produces: a key joins
 * the most recently opened device, a device joins the most recently opened group, and a group
 * joins the page when its end tag is reached.
 */
package com.qualetro.iot.vo;

import android.util.Xml;

import com.qualetro.util.Tool;
import com.qualetro.util.smss.ETGlobal;
import com.eltezo.ir.etclass.AIR;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class ETXML {

    private static final String TAG = ETXML.class.getSimpleName();
    /**
     * File that write and read act on. Only load and save assign it, so calling read before either
     * passes a null File to the FileInputStream constructor, which throws NullPointerException.
     */
    private File m_xml_file = null;

    /**
     * 加载XML文件
     */
    public void load(String filePath, ETPage pPage)  throws Exception {
        m_xml_file = new File(filePath);
        // When the file is absent, read is skipped and the handler is never built, so the page
        // keeps whatever groups it already held instead of being cleared.
        boolean isExist = m_xml_file.exists();
        if (isExist)
            read(pPage);
    }

    /**
     * 保存到指定的路径
     */
    public void save(String filepath, ETPage pPage)  throws Exception{
        m_xml_file = new File(filepath);
        // createNewFile runs only for a missing file. An existing file is replaced rather than
        // appended to, because FileOutputStream opens it in truncating mode.
        if (!m_xml_file.exists()) {
            m_xml_file.createNewFile();
        }
        write(pPage);
    }

    /**
     * 写入到XML文件中
     * @param pPage
     * @throws Exception
     */
    private void write(ETPage pPage) throws Exception {
        FileOutputStream oFileOutputStream = new FileOutputStream(m_xml_file);

        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(oFileOutputStream, "UTF-8");
        serializer.startDocument(null, true);
        String outFormatString = "http://xmlpull.org/v1/doc/features.html#indent-output";
        // Indentation is enabled after startDocument, so the XML declaration comes first and each
        // nested element then starts on its own indented line.
        serializer.setFeature(outFormatString, true); // 设置xml是否换行格式化输出
        serializer.startTag(null, "ETPage");

        List<ETGroup> groupList = pPage.GetGroupList();
        for(ETGroup group:groupList){
            serializer.startTag(null, "ETGroup");
            serializer.attribute(null, "name", group.GetGroupName());
            // Attribute values must be strings, so numbers are written as decimal text and read
            // back with Integer.parseInt in the handler below.
            serializer.attribute(null, "type", Integer.valueOf(group.GetGroupType()).toString());
            serializer.attribute(null, "res", Integer.toString(group.GetGroupRes()));
            serializer.attribute(null, "uid", Integer.toString(group.GetUid()));
            serializer.attribute(null, "locationId", Integer.toString(group.GetLocationId()));
            List<ETDevice> deviceList = group.GetDeviceList();
            for(ETDevice device:deviceList){
                serializer.startTag(null, "ETDevice");
                serializer.attribute(null, "uid", device.getUid());
                serializer.attribute(null, "name", device.GetDeviceName());
                serializer.attribute(null, "type", Integer.valueOf(device.GetDeviceType()).toString());
                serializer.attribute(null, "state", Integer.valueOf(device.GetDeviceState()).toString());
                serializer.attribute(null, "res", Integer.valueOf(device.GetDeviceRes()).toString());
                serializer.attribute(null, "brandindex", Integer.valueOf(device.GetBrandIndex()).toString());
                serializer.attribute(null, "brandpos", Integer.valueOf(device.GetBrandPos()).toString());
                serializer.attribute(null, "codegroupindex", Integer.valueOf(device.GetCodeGroupIndex()).toString());
                // A null command string is written as the fixed text "0a", so after a save and
                // load the device holds that text, not null.
                if (device.GetCmdData() == null) {
                    serializer.attribute(null, "cmddata", "0a");
                } else {
                    serializer.attribute(null, "cmddata", device.GetCmdData());
                }
                List<ETKey> keyList = device.getKeyList();
                for(ETKey key:keyList){
                    serializer.startTag(null, "ETKey");
                    serializer.attribute(null, "id", Long.valueOf(key.GetKeyId()).toString());
                    String name = key.GetKeyName();
                    // Image keys store only their resource id and text keys store only their name.
                    // read uses the isimage attribute to choose which of the two to parse, so both
                    // methods must stay in step.
                    if(key.isImage()){
                        serializer.attribute(null, "res", Integer.valueOf(key.GetKeyRes()).toString());
                    }else{
                        // A null name is written as the literal text "null", which read returns as
                        // that four-letter string rather than as null.
                        if(name == null) name = "null";
                        serializer.attribute(null, "name", name);
                    }
                    // Float.toString output such as "12.5" parses back to the same float through
                    // Float.parseFloat in the handler.
                    serializer.attribute(null, "x", Float.valueOf(key.GetX()).toString());
                    serializer.attribute(null, "y", Float.valueOf(key.GetY()).toString());
                    byte[] value = key.GetKeyValue();
                    // A missing key value is replaced by a single fixed byte, so the hex
                    // conversion always receives an array.
                    if(value == null) value = new byte[]{0x30};
                    serializer.attribute(null, "value", Tool.BytesToHexString(value));
                    serializer.attribute(null, "key", Integer.valueOf(key.GetKey()).toString());
                    serializer.attribute(null, "row", Integer.valueOf(key.GetRow()).toString());
                    serializer.attribute(null, "col", Integer.valueOf(key.GetCol()).toString());
                    serializer.attribute(null, "width", Integer.valueOf(key.GetWidth()).toString());
                    serializer.attribute(null, "height", Integer.valueOf(key.GetHeight()).toString());
                    serializer.attribute(null, "isimage", Boolean.toString(key.isImage()));
                    serializer.attribute(null, "isused", Boolean.toString(key.isUsed()));
                    serializer.endTag(null, "ETKey");
                }
                serializer.endTag(null, "ETDevice");
            }
            serializer.endTag(null, "ETGroup");
        }
        serializer.endTag(null, "ETPage");
        serializer.endDocument();
        // The serializer is flushed before the stream so its buffered output reaches the file
        // before the stream is flushed and closed.
        serializer.flush();
        oFileOutputStream.flush();
        oFileOutputStream.close();
    }

    /**
     * 读取XML
     */
    public void read(ETPage pPage) throws Exception {
        SAXParserFactory oSaxParserFactory = SAXParserFactory.newInstance();
        // Namespace awareness is needed because the handler matches elements on localName, which a
        // parser without namespace awareness may leave empty.
        oSaxParserFactory.setNamespaceAware(true);
        SAXParser oSaxParser = oSaxParserFactory.newSAXParser();
        try {
            // External entities are switched off. If the parser rejects either feature, the
            // SAXException is ignored and parsing goes ahead with the parser's defaults.
            oSaxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
            oSaxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // parser does not support these features; parse as before
        }
        // Building the handler clears the page's groups. From here on the page holds only groups
        // from this file, including any groups completed before a parse error.
        ETHandler oHandler = new ETHandler(pPage);
        
        FileInputStream oFileInputStream = new FileInputStream(m_xml_file);
        oSaxParser.parse(oFileInputStream, oHandler);
        oFileInputStream.close();
    }


    /**
     * 解析XML的内部类
     */
    private class ETHandler extends DefaultHandler {
        private StringBuilder builder;

        private ETPage mPage;
        /**
         * Current group, device and key. Each is replaced when its start tag arrives and is
         * attached to its parent when its end tag arrives.
         */
        private ETGroup mGroup;
        private ETDevice mDevice;
        private ETKey mKey;

        public ETHandler(ETPage pPage) {
            mPage = pPage;
            pPage.GetGroupList().clear();
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            builder = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (localName.equals("ETPage")) {
            } else if (localName.equals("ETGroup")) {
                mGroup = new ETGroup();
                String name = attributes.getValue("name");
                // Each numeric attribute must be present and in decimal form. A missing one makes
                // parseInt throw NumberFormatException, which ends the whole parse.
                int type = Integer.parseInt(attributes.getValue("type"));
                int res = Integer.parseInt(attributes.getValue("res"));
                int uid = Integer.parseInt(attributes.getValue("uid"));
                int locationId = Integer.parseInt(attributes.getValue("locationId"));
                mGroup.SetGroupName(name);
                mGroup.SetGroupType(type);
                mGroup.SetGroupRes(res);
                mGroup.SetUid(uid);
                mGroup.SetLocationId(locationId);
            } else if (localName.equals("ETDevice")) {
                String name = attributes.getValue("name");
                String uid = attributes.getValue("uid");
                int type = Integer.parseInt(attributes.getValue("type"));
                int res = Integer.parseInt(attributes.getValue("res"));
                int state = Integer.parseInt(attributes.getValue("state"));
                int brandindex = Integer.parseInt(attributes.getValue("brandindex"));
                int brandpos = Integer.parseInt(attributes.getValue("brandpos"));
                int codegroupindex = Integer.parseInt(attributes.getValue("codegroupindex"));
                String cmddata = attributes.getValue("cmddata");
                // The device type picks the concrete class. The air-conditioner type gets an
                // ETAirDevice built around a new AIR object, and every other type gets a plain
                // ETDevice.
                switch (type) {
                    case ETGlobal.ETDEVICE_TYPE_AIR: // 空调设备
                        mDevice = new ETAirDevice(new AIR());
                        break;
                    default:
                        mDevice = new ETDevice();
                        break;
                }
                mDevice.SetDeviceName(name);
                mDevice.setUid(uid);
                mDevice.SetDeviceType(type);
                mDevice.SetDeviceRes(res);
                mDevice.SetDeviceState(state);
                mDevice.SetBrandIndex(brandindex);
                mDevice.SetBrandPos(brandpos);
                mDevice.SetCodeGroupIndex(codegroupindex);
                mDevice.SetCmdData(cmddata);
            } else if (localName.equals("ETKey")) {
                mKey = new ETKey();
                long id = Long.parseLong(attributes.getValue("id"));
                float x = Float.parseFloat(attributes.getValue("x"));
                float y = Float.parseFloat(attributes.getValue("y"));
                byte[] value = null;
                try {
                    // A value that fails hex conversion is logged and left null, and the key is
                    // still built and later added to its device.
                    value = Tool.HexStringToBytes(attributes.getValue("value"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int key = Integer.parseInt(attributes.getValue("key"));
                int col = Integer.parseInt(attributes.getValue("col"));
                int row = Integer.parseInt(attributes.getValue("row"));
                int width = Integer.parseInt(attributes.getValue("width"));
                int height = Integer.parseInt(attributes.getValue("height"));
                boolean isused = Boolean.parseBoolean(attributes.getValue("isused"));
                boolean isimage = Boolean.parseBoolean(attributes.getValue("isimage"));

                mKey.SetCol(col);
                mKey.SetKey(key);
                mKey.SetKeyId(id);
                if(isimage){
                    // res is parsed only for image keys, matching write, which leaves it out for
                    // text keys.
                    int res = Integer.parseInt(attributes.getValue("res"));
                    mKey.SetKeyRes(res);
                }else{
                    String name = attributes.getValue("name");
                    mKey.SetKeyName(name);
                }
                mKey.SetKeyValue(value);
                mKey.SetPos(x, y);
                mKey.SetRow(row);
                mKey.SetWidth(width);
                mKey.SetHeight(height);
                if (isused)
                    mKey.SetUse();
                else
                    mKey.SetNotUse();
            }
            builder.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            builder.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (localName.equals("ETKey")) {
                // Keys are added through AddKey, while devices and groups are appended to the
                // lists that their parents' getters return. An ETKey with no enclosing ETDevice
                // reaches here with mDevice null and throws NullPointerException.
                mDevice.AddKey(mKey);
            } else if (localName.equals("ETDevice")) {
                mGroup.GetDeviceList().add(mDevice);
            } else if (localName.equals("ETGroup")) {
                mPage.GetGroupList().add(mGroup);
            } 
        }
    }

}
