package com.ralbetor.ttp.stub;

/**
 * Part of the payment server stand-in: writes the XML answers. The client reads the root's direct children
 * by name, so the root's name does not matter; a null value leaves its element out.
 */
final class Xml
{
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    private final String root;

    Xml(String root)
    {
        this.root = root;
        sb.append('<').append(root).append('>');
    }

    Xml put(String name, Object value)
    {
        if (value != null)
            sb.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
        return this;
    }

    Xml open(String name)
    {
        sb.append('<').append(name).append('>');
        return this;
    }

    Xml close(String name)
    {
        sb.append("</").append(name).append('>');
        return this;
    }

    @Override
    public String toString()
    {
        return sb.toString() + "</" + root + ">";
    }

    /** The R-envelope of a success. */
    static Xml ok(String message)
    {
        return new Xml("Result").put("Code", "100").put("Message", message);
    }

    /** The R-envelope of a refusal: the screens show Message or ExceptionMessage. */
    static Xml fail(String code, String message)
    {
        return new Xml("Result").put("Code", code).put("Message", message).put("ExceptionMessage", message);
    }

    static String escape(String s)
    {
        StringBuilder out = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
