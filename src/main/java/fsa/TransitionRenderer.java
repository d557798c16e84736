/*
 * Builds the canvas connector for a graph edge: a transition connector between its tail and head
 * sites, with an arrowhead at the head site and a bold italic label taken from the edge's label
 * property.
 */
package fsa;

import java.awt.Font;

import diva.canvas.Site;
import diva.canvas.connector.Arrowhead;
import diva.canvas.connector.Connector;
import diva.graph.EdgeRenderer;
import diva.graph.model.Edge;

/**
 * Renders edges as FSA transitions.
 * 
 */
public class TransitionRenderer implements EdgeRenderer {

    public Connector render(Edge e, Site tailSite, Site headSite) {
        TransitionConnector connector = new TransitionConnector(tailSite, headSite);
        Arrowhead arrow = new Arrowhead(headSite.getX(), headSite.getY(),
                headSite.getNormal());
        connector.setUserObject(e);
        connector.setHeadEnd(arrow);
        Object label = e.getProperty("label");
        // A missing label property gives an empty label rather than null.
        connector.setLabel(label == null ? "" : (String) label);
        connector.getLabelFigure().setStyle(Font.BOLD | Font.ITALIC);
        connector.getLabelFigure().setSize(12);
        return connector;
    }
}
