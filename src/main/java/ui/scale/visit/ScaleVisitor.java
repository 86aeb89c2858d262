package ui.scale.visit;

// Marker type for visitors that scale views
public interface ScaleVisitor {
}
